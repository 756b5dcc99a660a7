/*
 * Parses a JSON object response into a ResultBean. The data, message and error fields are read
 * under configurable key names, and other scalar fields are stored as string extras. parseResponse
 * walks the top-level object once: the data value goes to parseData, and other non-scalar values
 * go to parseField. Both are overridable, and skipValue is the fallback. A failure sets error code
 * -100, passes the bean to onResult at once and returns an error result. Otherwise deliverResponse
 * later passes the bean to onResult.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.dorsalia.instrument.bean.ResultBean;

import java.io.IOException;

/*
    服务器返回格式：
        {
            "data": Object
            "msg": String
            "error": Int
        }

 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class JsonResultRequest<T> extends Request implements JsonResultParser<T> {
    private final ResponseKeys fieldNames;

    @Override
    protected final void deliverResponse(Object result) {
        // Expects the ResultBean built by parseResponse; any other type fails here with
        // ClassCastException.
        onResult((ResultBean<T>) result);
    }

    /**
     * Uses the default names "data", "msg" and "error".
     */
    public JsonResultRequest(String url, ActionCallback callback) {
        this(url, new ResponseKeys(), callback);
    }

    private JsonResultRequest(String url, ResponseKeys data, ActionCallback callback) {
        super(url, callback);

        // Every name is compared with equals against field names, so null or empty names are
        // rejected at construction.
        if (TextUtils.isEmpty(data.dataKey)
            || TextUtils.isEmpty(data.messageKey)
            || TextUtils.isEmpty(data.errorKey)) {
            throw new RuntimeException("Every name must be none null or none empty");
        }

        fieldNames = data;
    }

    @Override
    protected final Result<ResultBean<T>> parseResponse(final okhttp3.Response data) {
        ResultBean<T> result = new ResultBean<T>();
        // Stays 0 when the response has no error field.
        result.errorCode = 0;
        Result<ResultBean<T>> bean;

        try {
            //解析json数据
            JsonReader json = Json.newReader(data.body().source());
            json.beginObject();
            ResponseKeys fieldNames = getFieldNames();
            String dataKey = fieldNames.dataKey;
            String messageKey = fieldNames.messageKey;
            String errorKey = fieldNames.errorKey;

            // 解析外围数据
            JsonToken token;
            String current;
            // Field order does not matter; a repeated data, message or error key overwrites the
            // earlier value.
            while (json.hasNext()) {
                current = json.nextName();
                if (dataKey.equals(current)) {
                    // 解析响应数据
                    token = json.peek();
                    result.data = parseData(json);
                } else if (messageKey.equals(current)) {
                    // 解析响应提示消息
                    result.message = json.nextString();
                } else if (errorKey.equals(current)) {
                    // 解析响应错误码
                    result.errorCode = json.nextInt();
                } else {
                    // Numbers are read with nextString, so extras hold them as text, and booleans
                    // become "true" or "false". Objects, arrays and nulls go to parseField.
                    token = json.peek();
                    if (token == JsonToken.STRING) {
                        //解析字符串
                        result.putExtra(current, json.nextString());
                    } else if (token == JsonToken.NUMBER) {
                        //解析数字
                        result.putExtra(current, json.nextString());
                    } else if (token == JsonToken.BOOLEAN) {
                        //解析bool型
                        result.putExtra(current, String.valueOf(json.nextBoolean()));
                    } else if (!parseField(json, current)) {
                        // 未处理的自定义数据直接跳过
                        json.skipValue();
                    }
                }
            }
            json.endObject();

            //解析成功
            bean = new Result<ResultBean<T>>(result);
        } catch (Exception e) {
            // 解析异常
            result.errorCode = -100;
            // Drops any partly parsed data before the bean is reported here, because the returned
            // error result is built without it.
            result.data = null;
            onResult(result);
            bean = Result.error(new RequestError(e));
        }
        return bean;
    }

    @Override
    public T parseData(JsonReader json) throws IOException {
        // Consumes the value and returns null, so data stays null unless this is overridden.
        json.skipValue();
        return null;
    }

    public void onResult(ResultBean<T> result) {
        // 默认不处理结果，需要处理的请覆写 method
    }

    @Override
    public final ResponseKeys getFieldNames() {
        return fieldNames;
    }

    /**
     * Returning false makes the caller skip the value. An override that returns true must have
     * consumed exactly one value.
     */
    @Override
    public boolean parseField(JsonReader json, String current) {
        // 默认不处理数据
        return false;
    }
}
