/*
 * Turns calls on a dynamic proxy into remote calls through the factory's client. Each call is
 * named after the proxied class and method, and the reply is converted to the method's return
 * type.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class ProxyInvocationHandler2 
implements InvocationHandler {
	final Class proxiedClass;
	final RpcProxyFactory bridge;

	ProxyInvocationHandler2(RpcProxyFactory bridge, Class clazz) {
		this.bridge = bridge;
		this.proxiedClass = clazz;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (bridge.isObjectMethodLocal() && method.getDeclaringClass().equals(Object.class)) {
			return method.invoke(this, args);
		} else {

			String crtClass = proxiedClass.getName();
			// For class unnamed.Foo$Bar and method getX, the package prefix is dropped, the rest
			// is lowercased and $ is replaced, which gives foo.bar.getX.
			crtClass = crtClass.replaceFirst(proxiedClass.getPackage().getName() + ".", "").toLowerCase();
			crtClass = crtClass.replace("$", ".");
			String methodName = crtClass + "." + method.getName();

			//-- call
			Object result = bridge.client.execute(methodName, args);
			Class returnType = method.getReturnType();
			return bridge.typeConverterFactory.getTypeConverter(returnType).convert(result);
		}
	}
}
