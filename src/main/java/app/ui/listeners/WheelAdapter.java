package app.ui.listeners;

public interface WheelAdapter<T> {

   int getItemCount();

   /**
    * Gets items by position
    * @param index the item position
    * @return the item
    */
   T getItem(int index);

   /**
    * Inverse of getItem: returns the position of the given item.
    */
   int indexOf(T o);
}
