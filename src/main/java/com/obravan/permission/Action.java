/*
 * Callback that takes one value; PermissionHelper passes it permission lists.
 */
package com.obravan.permission;

public interface Action<T> {

    void onAction(T data);
}
