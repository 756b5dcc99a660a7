package app.ui.listeners;

import java.util.ArrayList;

public class ArrayListCompat<E> extends ArrayList<E> {
}
