/*
 * Callback contract for asking the user about a permission, answered through UserResponse.result.
 */
package com.BrileDex;

public interface AskagainCallback {

    interface UserResponse {
        void result(boolean allowed);
    }

    void showRequestPermission(UserResponse response);
}
