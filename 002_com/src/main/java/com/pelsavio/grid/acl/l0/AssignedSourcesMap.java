/*
 * Keeps, per session, the sources assigned to each job UUID plus an index from source identifier
 * to source, so a source already assigned to any job is refused. addSourceToJob checks the index,
 * fetches or creates the job's list, enforces the per-job cap, then records the source in both
 * places. The index shares the base map's readWriteLock and is cleaned when a job's list leaves,
 * through remove or through valueRemoved, which the constructor registers as this map's own
 * listener.
 */
package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.l0.datatypes.Source;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.SourceInformation;
import com.pelsavio.grid.acl.metadata.Metadata;

import internal.net.sf.tinyjee.collections.RemoveListener;
import internal.net.sf.tinyjee.concurrent.LockingLRUMap;
import internal.net.sf.tinyjee.concurrent.LockingMap;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

/**
 * This class keeps track of the sources assigned to the jobs of a session.<br/>
 * Each session object may have at most {@link #MAX_PREPARED_JOBS} jobs stored herein, each holding at most
 * {@link #MAX_SOURCES_PER_JOB} sources.<br/>
 * This in-memory map <b>prevents sources from being processed twice</b> in the very same session.
 *
 */
@Repository
@Scope("session")
public class AssignedSourcesMap extends LockingLRUMap<UUID, List<Source>>
        implements RemoveListener<UUID, List<Source>> {
    /**
     * Read from the system properties gacl.max.prepared.jobs and gacl.max.sources.per.job,
     * defaulting to 256 and 16; Math.max lifts zero or negative settings to 1.
     */
    public static final int MAX_PREPARED_JOBS = Math.max(1, Integer.getInteger("gacl.max.prepared.jobs", 256));
    public static final int MAX_SOURCES_PER_JOB = Math.max(1, Integer.getInteger("gacl.max.sources.per.job", 16));
    private static final Logger log = LoggerFactory.getLogger(AssignedSourcesMap.class);
    private static final long serialVersionUID = -5415780559991696000L;

    /**
     * WeakHashMap keys and WeakReference values let an entry vanish, or read back null, once the
     * identifier or source is no longer held elsewhere.
     */
    final Map<SourceIdentifier, WeakReference<Source>> assignedMetadata;

    public AssignedSourcesMap() {
        super(MAX_PREPARED_JOBS);
        getListeners().add(this);
        assignedMetadata = new LockingMap<SourceIdentifier, WeakReference<Source>>(readWriteLock,
                new WeakHashMap<SourceIdentifier, WeakReference<Source>>());
    }

    public synchronized boolean addSourceToJob(UUID jobUuid, Source source) {
        final SourceIdentifier sourceIdentifier = source.getSourceInformation().getIdentifier();
        // Duplicate check spans every job of this session, not just jobUuid.
        if (assignedMetadata.containsKey(sourceIdentifier)) {
            log.error("TMACL-00620:The source '{}' is already assigned to a job in this session.", source.getRemoteURI());
            return false;
        }
        List<Source> sources = get(jobUuid);
        if (sources == null) {
            // create a list that either we will keep for sure (if putIfAbsent succeeds)
            // or we'll throw away to re-use the existing List coming from putIfAbsent.
            final List<Source> newList = new ArrayList<Source>();
            // putIfAbsent returns a list another caller stored first, if any, so both callers
            // append to the same list.
            sources = putIfAbsent(jobUuid, newList);
            if (sources == null) {
            // use my new list
                sources = newList;
            }
        }
        // With the default of 16, a job already holding 16 sources rejects the 17th, and nothing
        // is indexed.
        if (sources.size() >= MAX_SOURCES_PER_JOB) {
            log.warn("TMACL-00610:Reached the maximum amount of {} sources per job. Not adding source '{}' to job '{}'.",
                    new Object[]{MAX_SOURCES_PER_JOB,
                            jobUuid, source.getRemoteURI()});
            return false;
        }

        final boolean success = sources.add(source);
        if (success) {
            // Indexed only after the list accepted the source, so a rejected source stays
            // unassigned and can be offered again.
            assignedMetadata.put(sourceIdentifier, new WeakReference<Source>(source));
        }
        return success;
    }

    public Source addSourceToJob(UUID jobUuid, final URI remoteSourceURI, Date lastModified, String lastFileChange, Metadata metadata) {
        if (metadata == null) {
            metadata = new Metadata();
        }
        // A null metadata has already been replaced by an empty Metadata; returns the new Source,
        // or null when it was a duplicate or the job was full.
        final SourceIdentifier identifier = new SourceIdentifier(remoteSourceURI, null);
        final Source source = new Source(remoteSourceURI, null, new SourceInformation(identifier, lastModified, lastFileChange, false), null, metadata);
        return addSourceToJob(jobUuid, source) ? source : null;
    }

    public boolean isSourceAssigned(SourceIdentifier sourceId) {
        return assignedMetadata.containsKey(sourceId);
    }

    public Source getAssignedSource(SourceIdentifier sourceId) {
        final WeakReference<Source> ref = assignedMetadata.get(sourceId);
        return ref == null ? null : ref.get();
    }

    @Override
    public void valueRemoved(UUID key, List<Source> values) {
        log.error("TMACL-00500:Discarding the source {} as the maximum limit ({}) for sources pending an updated for a single session was exceeded.", values,
                key);
        // Frees each discarded source's identifier so it can be assigned again.
        for (Source source : values) {
            assignedMetadata.remove(source.getSourceInformation().getIdentifier());
        }
    }

    @Override
    public List<Source> remove(Object jobUuid) {
        // Overridden so removing a job by UUID also drops its sources from the identifier index.
        List<Source> sources = super.remove(jobUuid);
        if (sources != null) {
            for (Source source : sources) {
                assignedMetadata.remove(source.getSourceInformation().getIdentifier());
            }
        }
        return sources;
    }
}
