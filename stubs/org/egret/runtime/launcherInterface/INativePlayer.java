package org.egret.runtime.launcherInterface;

/**
 * Stand-in for the Egret runtime's player interface: only the JS bridge callback type.
 */
public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
