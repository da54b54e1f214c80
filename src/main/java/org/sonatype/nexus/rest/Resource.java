package org.sonatype.nexus.rest;

/**
 * Marker of a REST resource: every Spring bean implementing it is handed to Jersey.
 */
public interface Resource
{
}
