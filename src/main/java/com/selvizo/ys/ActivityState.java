package com.selvizo.ys;

public enum ActivityState {
    /**
     * Activity 创建时调用
     *
     */
    CREATE,
    /**
     * Activity 启动 时调用
     *
     */
    START,
    /**
     * Activity 进入前台时调用
     *
     */
    RESUME,
    /**
     * Activity 进入后同时，上一个窗口关闭 时调用
     *
     */
    PAUSE,
    /**
     * Activity 停止时调用
     *
     */
    STOP,
    /**
     * Activity被销毁时调用
     *
     */
    DESTROY,
    /**
     * Activity 重新启动 时调用
     *
     */
    RESTART,
    /**
     * SAVEINSTANCE and RESTOREINSTANCE record the last state callback; NONE holds until onCreate
     * runs.
     */
    SAVEINSTANCE,
    RESTOREINSTANCE,
    NONE;

}
