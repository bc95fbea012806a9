/*
 * Generic server reply: a success flag, a message, a typed payload and a separate string value.
 * status is a primitive, so it reads false when it was never set.
 */
package bean.result;

/**
 * 服务端统一返回结果
 */
public class ResponseMessage<T> {

    //是否成功
    private boolean status;
    //提示信息
    private String message;
    //返回数据
    private T object;
    //返回值
    private String value;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getObject() {
        return object;
    }

    public String getValue() {
        return value;
    }
}
