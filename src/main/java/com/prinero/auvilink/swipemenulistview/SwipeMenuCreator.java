package com.prinero.auvilink.swipemenulistview;

/**
 * Fills the menu that a row of a {@link SwipeMenuListView} reveals when it is swiped left.
 * Called once for each row view the list creates.
 */
public interface SwipeMenuCreator {

    void createMenu(SwipeMenu menu);
}
