package unnamed;

import java.lang.reflect.Proxy;

import org.apache.xmlrpc.client.XmlRpcClient;

/**
 * Connection to a remote agent or sub-agent over XML-RPC (RpcProxyFactory for agents): its proxies
 * send each interface call through ProxyInvocationHandler as "lower-case simple interface
 * name.method" and convert the result to the method's return type.
 */
public class ServerConnection extends RpcProxyFactory {

	public ServerConnection(XmlRpcClient client) {
		super(client);
	}

	@Override
	public Object createProxy(Class proxiedInterface) {
		return Proxy.newProxyInstance(proxiedInterface.getClassLoader(), new Class[] {proxiedInterface},
			new ProxyInvocationHandler(this, proxiedInterface));
	}
}
