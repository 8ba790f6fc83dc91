package app.adapter.listener;

/**
 * 标识接口
 */
public interface ItemMarker {
}
