package edu.alrizo.discoverysedge.content;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MediaPlaybackManager
{
    @Inject
    public MediaPlaybackManager()
    {
    }
}
