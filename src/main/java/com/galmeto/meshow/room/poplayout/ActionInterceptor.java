package com.galmeto.meshow.room.poplayout;

/**
 * Gate checked by the gift click handler before it acts on a cell.
 */
public interface ActionInterceptor {

    /**
     * 返回 true 时拦截操作
     */
    boolean isAllowed();
}
