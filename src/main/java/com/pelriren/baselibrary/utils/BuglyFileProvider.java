/*
 * Empty subclass of the permission library's FileProvider, adding no behavior of its own.
 */
package com.pelriren.baselibrary.utils;

import com.yanzhenjie.permission.FileProvider;

public class BuglyFileProvider extends FileProvider {

}
