// Stand-in for a Firebase Dynamic Link builder: the short link is the domain prefix followed by
// "/" and a short hash of the long link (the first 60 bits of its SHA-256, URL-safe Base64), so
// the same link always gets the same short link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

public class DynamicLink {

    public static class Builder {
        private Uri link;
        private String domainUriPrefix;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            try {
                byte[] hash = MessageDigest.getInstance("SHA-256").digest(link.toString().getBytes(StandardCharsets.UTF_8));
                String key = Base64.encodeToString(Arrays.copyOf(hash, 9), Base64.URL_SAFE | Base64.NO_WRAP).substring(0, 10);
                return Tasks.forResult(new ShortDynamicLink(Uri.parse(domainUriPrefix + "/" + key)));
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
    }
}
