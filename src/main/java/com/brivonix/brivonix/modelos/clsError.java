/*
 * Carries four strings: a method name, a class name, a message and a stack trace. They are plain
 * mutable fields, set and read one at a time through Set_ and Get_ pairs, and nothing is computed
 * or validated.
 */
package com.brivonix.brivonix.modelos;

public class clsError {
    /**
     * All four fields start as null, so any getter called before its setter returns null.
     */
    private String _MethodName;
    private String _ClassName;
    private String _Message;
    private String _StackTrace;

    public String Get_MethodName() {
        return _MethodName;
    }
    public String Get_ClassName() {
        return _ClassName;
    }
    public String Get_Message() {
        return _Message;
    }
    public String Get_StackTrace() {
        return _StackTrace;
    }

    public void Set_MethodName(String value) {
        this._MethodName = value;
    }
    public void Set_ClassName(String value) {
        this._ClassName = value;
    }
    public void Set_Message(String value) {
        this._Message = value;
    }
    public void Set_StackTrace(String value) {
        this._StackTrace = value;
    }
}
