// Replacement of the AppCan router (no registry serves it): written from this app's callers.
package com.appcan.router;

/** Answer of a routed call or of a subject; code 0 is success. */
public interface RouterCallback<T> {

    void callback(Result<T> result);

    class Result<T> {
        private final int code;
        private final String msg;
        private final T data;

        public Result(int code, String msg, T data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public T getData() {
            return data;
        }

        @Override
        public String toString() {
            return "Result{code=" + code + ", msg=" + msg + ", data=" + data + "}";
        }
    }
}
