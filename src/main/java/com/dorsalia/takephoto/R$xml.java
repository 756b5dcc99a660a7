/*
 * One int constant identifying the file_paths XML resource.
 */
package com.dorsalia.takephoto;

public class R$xml {
    public static final int file_paths = 2131099650;
}
