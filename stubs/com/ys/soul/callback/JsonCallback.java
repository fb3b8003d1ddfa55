// Stand-in for the maker's HTTP library (com.ys.soul, closed source): a callback whose body is the
// reply's JSON parsed with Gson into the TypeToken's type. With a null TypeToken the type is the
// one the subclass gives as its type argument.
package com.ys.soul.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonCallback<T> extends AbsCallback<T> {
    private final Type type;

    public JsonCallback(TypeToken<T> typeToken) {
        this.type = typeToken != null ? typeToken.getType() : null;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Type bodyType = type;
        if (bodyType == null) {
            Type superType = getClass().getGenericSuperclass();
            while (!(superType instanceof ParameterizedType)) {
                superType = ((Class<?>) superType).getGenericSuperclass();
            }
            bodyType = ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return new Gson().fromJson(response.body().string(), bodyType);
    }
}
