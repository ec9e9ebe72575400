/*
 * Gives app code one process-wide access point to the player, room manager and login components.
 * Each call is forwarded to the ComponentProvider registered through setProvider. A getter called
 * before any provider is set stops at NullCheck.requireNotNull instead of forwarding.
 */
package com.galmeto.meshow.application;

import com.galmeto.meshow.util.NullCheck;
import com.galmeto.video.VideoLogin;
import com.galmeto.video.RoomManager;
import com.galmeto.video.VideoController;

public final class AppComponentHolder implements ComponentProvider {
    /**
     * Eagerly built singleton, reachable only through getInstance because the constructor is
     * private.
     */
    private static final AppComponentHolder instance = new AppComponentHolder();
    private ComponentProvider provider = null;

    private AppComponentHolder() {
    }

    public final void setProvider(ComponentProvider provider) {
        this.provider = provider;
    }

    public static final AppComponentHolder getInstance() {
        return instance;
    }

    @Override
    public final VideoController getPlayer() {
        NullCheck.requireNotNull(provider);
        return provider.getPlayer();
    }

    @Override
    public final RoomManager getRoomManager() {
        NullCheck.requireNotNull(provider);
        return provider.getRoomManager();
    }

    @Override
    public final VideoLogin getUserLogin() {
        NullCheck.requireNotNull(provider);
        return provider.getUserLogin();
    }
}
