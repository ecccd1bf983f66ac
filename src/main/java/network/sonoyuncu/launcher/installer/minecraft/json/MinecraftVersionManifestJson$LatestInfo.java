/*
 * Gson-filled holder for the exposed release string, which its getter returns unchanged.
 */
package network.sonoyuncu.launcher.installer.minecraft.json;

import com.google.gson.annotations.Expose;

public class MinecraftVersionManifestJson$LatestInfo {

    @Expose
    private String release;

    public String getRelease(Object[] args) {
        return release;
    }
}
