/*
 * Converts an API error body made of message, status_code and a list of error codes to and from
 * SoapboxErrorBody. fromJson accepts each top-level member only with the expected JSON token type
 * and skips it otherwise, so a mistyped field falls back to its default instead of failing the
 * parse; readSoapBoxErrors handles the nested array and toJson mirrors the layout.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.calriro.goodtalk_android.data.local.SoapboxError;
import com.calriro.goodtalk_android.data.local.SoapboxErrorBody;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SoapboxApiErrorAdapter extends JsonAdapter<SoapboxErrorBody> {


    @Override
    public SoapboxErrorBody fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        String message = null;
        // Defaults stay when a key is missing or has the wrong type: e.g. {"status_code":"422"} is
        // a string, not a NUMBER, so status_code remains 0, and no errors key leaves errors null.
        int status_code = 0;
        List<SoapboxError> errors = null;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("message") && reader.peek() == JsonReader.Token.STRING) {
                message = reader.nextString();
            } else if (name.equals("errors") && reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                errors = readSoapBoxErrors(reader);
            } else if (name.equals("status_code") && reader.peek() == JsonReader.Token.NUMBER) {
                // nextInt is used, so the number must fit in an int with no fraction.
                status_code = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return new SoapboxErrorBody(message, errors, status_code);
    }

    @Override
    public void toJson(JsonWriter writer, SoapboxErrorBody soapbox) throws IOException {
        writer.beginObject();
        writer.name("message").value(soapbox.getMessage());
        writer.name("status_code").value(soapbox.getStatusCode());
        // writeSoapBoxErrors writes the errors name as well as the array, so it is called inside
        // the open object, and it emits only a code member per entry.
        writeSoapBoxErrors(writer, soapbox.getErrors());
        writer.endObject();
    }

    private void writeSoapBoxErrors(JsonWriter writer, List<SoapboxError> errors) throws IOException {
        writer.name("errors");
        writer.beginArray();
        for (SoapboxError error :
                errors) {
            writer.beginObject();
            writer.name("code").value(error.getCode());
            writer.endObject();
        }
        writer.endArray();
    }


    /**
     * Each member of an error object is read in turn. A string code adds an entry; any other
     * member is skipped and adds nothing.
     */
    private List<SoapboxError> readSoapBoxErrors(JsonReader reader) throws IOException {
        // Example: [{"code":"a"},{"code":1},{}] yields one entry, "a"; an object with two string
        // code members would add two.
        List<SoapboxError> errors = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("code") && reader.peek() == JsonReader.Token.STRING) {
                    String code = reader.nextString();
                    errors.add(new SoapboxError(code));
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        reader.endArray();
        return errors;
    }
}
