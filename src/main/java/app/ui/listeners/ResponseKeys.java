package app.ui.listeners;

/** Response 字段 Key */
public final class ResponseKeys {
	// 响应数据字段
	public String dataKey = "data";
	// 响应消息提示字段
	public String messageKey = "msg";
	// 响应错误码字段
	public String errorKey = "error";

	/**
	 * The defaults match the response format in the JsonResultRequest header.
	 */
	public ResponseKeys() {}
}
