/*
 * Stand-in for the app's own backend server: the endpoints of home, courses, tutors, offline activities, playback and search.
 */
package com.midedex.xuheapp.server;

import java.io.File;
import java.net.URLConnection;
import java.nio.file.Files;

import static com.midedex.xuheapp.server.Backend.raw;

class HomeApi {
    static void register(Backend b) {
        // The catalogue's pictures and media files (stubs/server/media) at FILES/media/<name>.
        for (File f : new File("stubs/server/media").listFiles()) {
            b.on("/media/" + f.getName(), r -> raw(URLConnection.guessContentTypeFromName(f.getName()) == null
                    ? "application/octet-stream" : URLConnection.guessContentTypeFromName(f.getName()),
                    Files.readAllBytes(f.toPath())));
        }
    }
}
