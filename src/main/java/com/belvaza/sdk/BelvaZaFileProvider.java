package com.belvaza.sdk;

import androidx.core.content.FileProvider;

/** @noinspection ALL*/
public class BelvaZaFileProvider extends FileProvider {
    // 继承自FileProvider类，使用默认所有实现
}
