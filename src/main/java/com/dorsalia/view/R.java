package com.dorsalia.view;

public final class R {
}
