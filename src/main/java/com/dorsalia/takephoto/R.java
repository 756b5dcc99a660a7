package com.dorsalia.takephoto;

public final class R {
}
