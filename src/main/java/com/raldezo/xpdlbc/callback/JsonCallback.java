/*
 * Converts an OkGo response body into the model named by the subclass's own type argument, which
 * must be BaseModel<X>. It reads that type from getGenericSuperclass(), so it only works for a
 * subclass declared with concrete arguments, such as the anonymous new
 * JsonCallback<BaseModel<Foo>>(){}. A Void argument is parsed as SimpleBaseModel and converted.
 * Any other wrapper than BaseModel is rejected. A parsed BaseModel whose success flag is false
 * becomes an exception carrying error_msg.
 */
package com.raldezo.xpdlbc.callback;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.raldezo.xpdlbc.base.BaseModel;
import com.raldezo.xpdlbc.base.SimpleBaseModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class JsonCallback<T> extends AbsCallback<T> {


    @Override
    public T convertResponse(Response response) throws Throwable {

        // A subclass declared without type arguments returns a plain Class here, and the cast
        // below fails with ClassCastException.
        Type genType = getClass().getGenericSuperclass();

        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];

        // Rejects a plain argument such as JsonCallback<String>, which has no inner argument to
        // inspect.
        if (!(type instanceof ParameterizedType))
            throw new IllegalStateException("没有填写泛型参数");
        ParameterizedType parameterizedType = (ParameterizedType) type;
        Type rawType = parameterizedType.getRawType();
        Type typeArgument = parameterizedType.getActualTypeArguments()[0];
        JsonReader jsonReader = new JsonReader(response.body().charStream());

        // Void skips the BaseModel raw-type check, so a Void reply needs only the SimpleBaseModel
        // shape.
        if (typeArgument == Void.class) {
            SimpleBaseModel baseModel = Convert.fromJson(jsonReader, SimpleBaseModel.class);
            response.close();
            return (T) baseModel.toBaseModel();
        }
        // The body is closed before throwing so the connection is released even though nothing is
        // parsed.
        if (rawType != BaseModel.class) {
            response.close();
            throw new IllegalStateException("基类错误无法解析!");
        }

        T t = Convert.fromJson(jsonReader, type);
        response.close();

        BaseModel baseModel = (BaseModel) t;
        if (baseModel.success) {
            return t;
        } else {
            throw new IllegalStateException(baseModel.error_msg);
        }
    }
}
