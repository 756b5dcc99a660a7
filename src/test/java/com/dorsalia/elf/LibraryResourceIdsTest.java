package com.dorsalia.elf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

/** The hand-written library R$* classes keep their numbers: each must be the id aapt gave (public.xml). */
public class LibraryResourceIdsTest {

    private static final String[][] CLASSES = {
            {"view", "attr", "color", "dimen", "drawable", "id", "layout", "string", "styleable"},
            {"content", "attr", "color", "drawable", "id", "layout", "string", "style", "styleable"},
            {"takephoto", "anim", "color", "dimen", "drawable", "id", "layout", "menu", "string", "style", "xml"},
            {"tencent", "drawable", "id", "layout", "string", "style"},
    };

    /**
     * recyclerview-v7 declares a styleable of the same name whose attrs its own code reads; aapt merges
     * the two, so there the hand-written attrs only have to keep their order inside aapt's array.
     */
    private static final String MERGED = "com.dorsalia.content.R$styleable.RecyclerView";

    @Test
    public void everyHandWrittenFieldEqualsAaptsValue() throws Exception {
        for (String[] pkg : CLASSES) {
            for (int i = 1; i < pkg.length; i++) {
                Class<?> lib = Class.forName("com.dorsalia." + pkg[0] + ".R$" + pkg[i]);
                Class<?> app = Class.forName("com.dorsalia.elf.R$" + pkg[i]);
                for (Field f : lib.getDeclaredFields()) {
                    String what = lib.getName() + "." + f.getName();
                    Object own = f.get(null);
                    Object aapt = app.getField(f.getName()).get(null);
                    if (own instanceof int[]) {
                        if (what.equals(MERGED)) {
                            assertInOrder(what, (int[]) own, (int[]) aapt);
                        } else {
                            assertArrayEquals(what, (int[]) own, (int[]) aapt);
                        }
                    } else if (pkg[i].equals("styleable")) {
                        String array = f.getName().substring(0, f.getName().lastIndexOf('_'));
                        if ((lib.getName() + "." + array).equals(MERGED)) {
                            int[] ownArray = (int[]) lib.getField(array).get(null);
                            int[] aaptArray = (int[]) app.getField(array).get(null);
                            assertEquals(what, ownArray[(Integer) own], aaptArray[(Integer) aapt]);
                        } else {
                            assertEquals(what, own, aapt);
                        }
                    } else {
                        assertEquals(what, own, aapt);
                    }
                }
            }
        }
    }

    private static void assertInOrder(String what, int[] own, int[] aapt) {
        int at = 0;
        for (int id : own) {
            while (at < aapt.length && aapt[at] != id) {
                at++;
            }
            assertTrue(what + " " + Arrays.toString(aapt), at++ < aapt.length);
        }
    }
}
