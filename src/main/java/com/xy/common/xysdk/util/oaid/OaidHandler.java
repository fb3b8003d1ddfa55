package com.xy.common.xysdk.util.oaid;

import java.lang.reflect.InvocationHandler;

/**
 * The body of a proxy for one of the MSA SDK's listener interfaces, which are only reached by
 * reflection.
 */
public interface OaidHandler extends InvocationHandler {
}
