/*
 * Lets a list item report an integer type, for adapters that hold several item kinds.
 */
package app.adapter.type;

/**
 * 多类型可以设置标识值
 */
public interface ItemType {
    int getItemType();
}
