/*
 * A dynamic-proxy handler that turns each interface method call into a remote command. The command
 * name comes from the proxied interface and the method. The handler sends the command with the
 * call's arguments through the connection's client, then converts the reply to the method's return
 * type.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class ProxyInvocationHandler implements InvocationHandler {
    final Class proxiedInterface;
     /** Server connection */
    final ServerConnection connection;

  
    ProxyInvocationHandler(ServerConnection connection, Class proxiedInterface) {
        this.connection = connection;
        this.proxiedInterface = proxiedInterface;
    }


    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if ((connection.isObjectMethodLocal() &&
                method.getDeclaringClass().equals(Object.class))) {
            // When the connection allows local Object methods, Object methods such as toString run
            // on this handler and are never sent.
            return method.invoke(this, args);
        }
        // For interface a.b.Outer$Inner in package a.b, removing "a.b." leaves Outer$Inner, so the
        // next line yields "outer.inner.methodName".
        String unqualifiedName =
                proxiedInterface.getName().replaceFirst(proxiedInterface.getPackage().getName() + ".", "");
        String command = unqualifiedName.toLowerCase().replace("$", ".") + "." + method.getName();

        Object result = connection.client.execute(command, args);
        return connection.typeConverterFactory.getTypeConverter(method.getReturnType()).convert(result);
    }
}
