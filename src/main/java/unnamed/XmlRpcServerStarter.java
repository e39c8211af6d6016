/*
 * Starts an Apache XML-RPC web server that serves CRemoteSubAgent calls on the port held in
 * SharedState.sessionId. Steps run in a fixed order: build the handler mapping, install it,
 * replace the type factory, adjust the server config and finally start listening. Failures in
 * setting up the handler or starting the server are printed and logged, and are not thrown.
 */
package unnamed;

import com.zenrano.xcommon.thread.IConstantsThread;
import com.zenrano.xlauncher.proxy.IRemoteSubAgent;
import com.zenrano.xstudio_agent.gui.xml_rpc.CRemoteSubAgent;

import java.io.IOException;

import org.apache.ws.commons.util.NamespaceContextImpl;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.common.TypeFactoryImpl;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;
import org.apache.xmlrpc.parser.TypeParser;
import org.apache.xmlrpc.serializer.SerializableSerializer;
import org.apache.xmlrpc.serializer.XmlRpcWriter;
import org.apache.xmlrpc.server.PropertyHandlerMapping;
import org.apache.xmlrpc.server.XmlRpcServer;
import org.apache.xmlrpc.server.XmlRpcServerConfigImpl;
import org.apache.xmlrpc.webserver.WebServer;

public class XmlRpcServerStarter implements IConstantsThread, SessionListener{
	public void startServer(){
		// The value of SharedState.sessionId is used as the listening port.
		WebServer webServer = new WebServer(SharedState.sessionId);
		XmlRpcServer xmlRpcServer = webServer.getXmlRpcServer();
		SharedState.model.log("XML-RPC Server created");

		PropertyHandlerMapping phm = new PropertyHandlerMapping();

		try{
			CRemoteSubAgent server = new CRemoteSubAgent();
			// The request processor factory receives both this starter and the shared
			// CRemoteSubAgent instance.
			phm.setRequestProcessorFactoryFactory(new RpcServer(this, server));
			phm.setVoidMethodEnabled(true);
			// The handler name is the interface's simple name in lower case, "iremotesubagent".
			// Void methods are enabled so handlers with no return value can be called.
			phm.addHandler(IRemoteSubAgent.class.getSimpleName().toLowerCase(), CRemoteSubAgent.class); // the name the proxies call
		}catch (XmlRpcException e){
			e.printStackTrace();
		}

		xmlRpcServer.setHandlerMapping(phm);
		xmlRpcServer.setTypeFactory(new TypeFactoryImpl(xmlRpcServer){
			@Override
			public TypeParser getParser(XmlRpcStreamConfig pConfig, NamespaceContextImpl pContext, String pURI, String pLocalName){
				// Returning null here means no parser is supplied for the serializable tag in the
				// extensions namespace. Every other type uses the default parser.
				if (XmlRpcWriter.EXTENSIONS_URI.equals(pURI) && SerializableSerializer.SERIALIZABLE_TAG.equals(pLocalName)){
					return null; // serialized Java objects are not accepted
				}
				return super.getParser(pConfig, pContext, pURI, pLocalName);
			}
		});
		XmlRpcServerConfigImpl serverConfig = (XmlRpcServerConfigImpl)xmlRpcServer.getConfig();
		// Extensions are turned on, and requests must carry a content length.
		serverConfig.setEnabledForExtensions(true);
		serverConfig.setContentLengthOptional(false);

		try {
			webServer.start();
			SharedState.model.log("XML-RPC Server started and listening on port "+SharedState.sessionId+"...");
		} catch (IOException e) {
			e.printStackTrace();
			SharedState.model.log("Cannot start the server on port "+SharedState.sessionId+"!");
			SharedState.model.log("Refer to the traces for more details (probably the port "+SharedState.sessionId+" is already in use)");
		}
	}
}
