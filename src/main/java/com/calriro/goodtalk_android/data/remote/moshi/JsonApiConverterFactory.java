package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Type;

import moe.banana.jsonapi2.ArrayDocument;
import moe.banana.jsonapi2.ObjectDocument;
import moe.banana.jsonapi2.Resource;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter for the team API's JSON:API answers. An ArrayDocument or ObjectDocument is
 * read whole; a resource type is read as the data of an ObjectDocument, and an array of a resource
 * type as the data of an ArrayDocument, so its relationships resolve through that document. Every
 * other type is left to the next converter.
 */
public class JsonApiConverterFactory extends Converter.Factory {

    private final Moshi mMoshi;

    private JsonApiConverterFactory(Moshi moshi) {
        mMoshi = moshi;
    }

    public static JsonApiConverterFactory create(Moshi moshi) {
        return new JsonApiConverterFactory(moshi);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = Types.getRawType(type);

        if (rawType == ArrayDocument.class || rawType == ObjectDocument.class) {
            JsonAdapter<?> adapter = mMoshi.adapter(type);
            return body -> {
                try {
                    return adapter.fromJson(body.source());
                } finally {
                    body.close();
                }
            };
        }

        if (rawType.isArray() && Resource.class.isAssignableFrom(rawType.getComponentType())) {
            Class<?> resourceType = rawType.getComponentType();
            JsonAdapter<ArrayDocument<?>> adapter =
                    mMoshi.adapter(Types.newParameterizedType(ArrayDocument.class, resourceType));
            return body -> {
                try {
                    ArrayDocument<?> document = adapter.fromJson(body.source());
                    return document.toArray((Object[]) Array.newInstance(resourceType, document.size()));
                } finally {
                    body.close();
                }
            };
        }

        if (Resource.class.isAssignableFrom(rawType)) {
            JsonAdapter<ObjectDocument<?>> adapter =
                    mMoshi.adapter(Types.newParameterizedType(ObjectDocument.class, rawType));
            return body -> {
                try {
                    return adapter.fromJson(body.source()).get();
                } finally {
                    body.close();
                }
            };
        }

        return null;
    }
}
