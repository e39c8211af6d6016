/*
 * Gives Apache XML-RPC its request processor: every request, whatever its content, gets the object
 * held in the wrapped server's processor field at the moment of the call.
 */
package unnamed;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.server.RequestProcessorFactoryFactory;

class RpcProcessorFactoryAdapter
    implements RequestProcessorFactoryFactory.RequestProcessorFactory {

  final RpcServer target;

  RpcProcessorFactoryAdapter(RpcServer target) {
    this.target = target;
  }

  public Object getRequestProcessor(XmlRpcRequest pRequest)
      throws XmlRpcException {
    return target.processor;
  }
}
