package unnamed;

import com.zenrano.xstudio_agent.gui.xml_rpc.CRemoteSubAgent;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.server.RequestProcessorFactoryFactory;

/**
 * Request processors of the sub-agent's XML-RPC server (XmlRpcServerStarter): every request is
 * served by the one sub-agent handler the server was started with, through a
 * RpcProcessorFactoryAdapter.
 */
public class RpcServer implements RequestProcessorFactoryFactory {

	final XmlRpcServerStarter starter;
	final CRemoteSubAgent processor;

	public RpcServer(XmlRpcServerStarter starter, CRemoteSubAgent processor) {
		this.starter = starter;
		this.processor = processor;
	}

	@Override
	public RequestProcessorFactory getRequestProcessorFactory(Class pClass) throws XmlRpcException {
		return new RpcProcessorFactoryAdapter(this);
	}
}
