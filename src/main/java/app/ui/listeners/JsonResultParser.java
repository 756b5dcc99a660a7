package app.ui.listeners;

import java.io.IOException;

/*
    服务器返回格式：
        {
            "data": Object
            "msg": String
            "error": Int
        }

 */
public interface JsonResultParser<T> {
    //解析数据
    T parseData(JsonReader json) throws IOException;
    //解析字段
    boolean parseField(JsonReader json, String current);
    //键集合
    ResponseKeys getFieldNames();
}
