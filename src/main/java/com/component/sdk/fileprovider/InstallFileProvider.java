package com.component.sdk.fileprovider;

import androidx.core.content.FileProvider;

/**
 * @Description：安装Apk所需的provider
 */
public class InstallFileProvider extends FileProvider {

}
