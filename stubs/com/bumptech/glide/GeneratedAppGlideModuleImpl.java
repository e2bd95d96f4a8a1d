// Stands in for the class Glide's annotation processor would generate for the app's SampleAppGlideModule (the processor is not run here).
package com.bumptech.glide;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import whereareyou.tracker.tech.utils.GlideRequests;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * No app module is made, so its settings never reach Glide.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequests::new;
    }
}
