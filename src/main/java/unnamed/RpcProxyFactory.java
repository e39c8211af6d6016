package unnamed;

import java.lang.reflect.Proxy;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.util.ClientFactory;
import org.apache.xmlrpc.common.TypeConverterFactory;
import org.apache.xmlrpc.common.TypeConverterFactoryImpl;

/**
 * Makes dynamic proxies of XML-RPC interfaces over one client. Each call goes through
 * ProxyInvocationHandler2, which sends it as "lower-case simple interface name.method" (Ticket.get
 * becomes "ticket.get") and converts the result to the method's return type.
 */
public class RpcProxyFactory extends ClientFactory {

	final XmlRpcClient client;
	final TypeConverterFactory typeConverterFactory;

	public RpcProxyFactory(XmlRpcClient client) {
		this(client, new TypeConverterFactoryImpl());
	}

	private RpcProxyFactory(XmlRpcClient client, TypeConverterFactory typeConverterFactory) {
		super(client, typeConverterFactory);
		this.client = client;
		this.typeConverterFactory = typeConverterFactory;
	}

	public Object createProxy(Class proxiedInterface) {
		return Proxy.newProxyInstance(proxiedInterface.getClassLoader(), new Class[] {proxiedInterface},
			new ProxyInvocationHandler2(this, proxiedInterface));
	}
}
