/*
 * Collection with a size cap: add and addAll throw BatchSizeExceededException when the new total
 * would pass batchSize, and the package-private constructors wrap given elements as an
 * unmodifiable or singleton view after the same check. chunksOf cuts a list into consecutive
 * capped chunks, and invokeOnChunksOf feeds them to an Invoker, merging the returned collections.
 * When a BatchSizeExceededException escapes a run, the allowed size it carries replaces the static
 * defaultInvocationBatchSize, shared by all callers, and the whole run restarts from the first
 * chunk.
 */
package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.Limits;

import internal.net.sf.tinyjee.util.Assert;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A subclass of {@link java.util.AbstractCollection} which imposes a restriction on the number of elements.<br/>
 * By default this class imposes a size limit as definied by {@link Limits#MAX_INCOMING_REQUEST_BATCH_SIZE} items.
 * <p/>
 * Other size limits can be defined by calling {@link #BatchCollection(int)}.
 * <p/>
 * This class will throw a {@link BatchSizeExceededException} if you try to invoked {@link #add(Object)} or
 * {@link #addAll(java.util.Collection)} if you provide too many objects.
 *
 */
@SuppressWarnings({"unchecked"})
public class BatchCollection<E> extends AbstractCollection<E> implements Serializable {
    private static final long serialVersionUID = 1600249921512556499L;

    // Called once per chunk; it may return null to add nothing to the merged result.
    public static interface Invoker<E, R> {
        public R invoke(BatchCollection<E> chunk) throws WebException;
    }

    public static <E> BatchCollection<E> of(E e) {
        return new BatchCollection<E>(e);
    }

    // The new collection is an unmodifiable view over the varargs array, not a copy of it.
    public static <E> BatchCollection<E> of(E... elements) {
        return of(Arrays.asList(elements));
    }

    public static <E> BatchCollection<E> of(Collection<? extends E> elements) {
        return new BatchCollection<E>(elements);
    }

    public static <E> List<BatchCollection<E>> chunksOf(List<? extends E> elements) {
        return chunksOf(elements, Limits.MAX_INCOMING_REQUEST_BATCH_SIZE);
    }

    // Each chunk is a subList view capped at maxChunkSize, which must be positive; for 25 elements
    // and a cap of 10 the ranges are [0,10), [10,20) and [20,25). An empty list yields no chunks.
    public static <E> List<BatchCollection<E>> chunksOf(List<? extends E> elements, int maxChunkSize) {
        List<BatchCollection<E>> chunks = new ArrayList<BatchCollection<E>>();

        int listSize = elements.size();
        for (int from = 0; from < listSize; from += maxChunkSize) {
            int to = Math.min(from + maxChunkSize, listSize);
            List<? extends E> subElements = elements.subList(from, to);
            chunks.add(new BatchCollection<E>(subElements, maxChunkSize));
        }
        return chunks;
    }

    @SuppressWarnings({"unchecked"})
    public static <E, R, T extends Collection<R>> T invokeOnChunksOf(Collection<? extends E> elements, Invoker<E, T> invoker) throws WebException {
        T rv = null;
        boolean hasSuccess = false;
        // Input that is not a List is copied once into an ArrayList so chunksOf can take subLists.
        List<? extends E> listOfElements = (elements instanceof List)
                ? (List<? extends E>) elements
                : new ArrayList<E>(elements);
        do try {
            // Reset so a retry does not add to results from before the failure; those earlier
            // chunks are invoked again.
            rv = null;
            for (BatchCollection<E> currentChunk : BatchCollection.<E>chunksOf(listOfElements, defaultInvocationBatchSize)) {
                T chunkResult = invoker.invoke(currentChunk);
                if (chunkResult != null) {
                    if (rv == null) {
                        // The first non-null chunk result becomes the accumulator, so later
                        // results are added into the invoker's own collection.
                        rv = chunkResult;
                    } else {
                        rv.addAll(chunkResult);
                    }
                }
            }
            // if we got till the here, no exception was thrown, so let's finish the "do-while"
            hasSuccess = true;
        } catch (BatchSizeExceededException e) {
            // retry using the batch size reported as allowed
            defaultInvocationBatchSize = e.getAllowedBatchSize();
        } while (!hasSuccess);
        return rv;
    }

    // Static, so a size learned by one call applies to later calls anywhere in the JVM.
    private static int defaultInvocationBatchSize = Limits.MAX_INCOMING_REQUEST_BATCH_SIZE;

    public static int getDefaultInvocationBatchSize() {
        return defaultInvocationBatchSize;
    }

    public static void setDefaultInvocationBatchSize(int size) {
        BatchCollection.defaultInvocationBatchSize = size;
    }

    private int batchSize;

    private Collection<E> backingStore;

    public BatchCollection() {
        this(Limits.MAX_INCOMING_REQUEST_BATCH_SIZE);
    }

    public BatchCollection(int batchSize) {
        this.batchSize = batchSize;
        this.backingStore = new LinkedList<E>();
    }

    BatchCollection(Collection<? extends E> elements) {
        this(elements, Limits.MAX_INCOMING_REQUEST_BATCH_SIZE);
    }


    // The limit is checked before backingStore is set, so the current size counts as 0; later adds
    // that pass the cap throw UnsupportedOperationException from the unmodifiable view.
    BatchCollection(Collection<? extends E> elements, int batchSize) {
        Assert.assertNotNull("elements", elements);
        this.batchSize = batchSize;
        assertIsWithinLimit(elements.size());
        this.backingStore = Collections.unmodifiableCollection(elements);
    }

    BatchCollection(E singleElement) {
        Assert.assertNotNull("singleElement", singleElement);
        this.backingStore = Collections.singleton(singleElement);
    }

    private void assertIsWithinLimit(int elementCountToAdd) {
        // With batchSize 10 and 8 stored, adding 2 passes and adding 3 throws.
        int size = backingStore == null ? 0 : backingStore.size();
        if (size + elementCountToAdd > batchSize) {
            throw new BatchSizeExceededException(batchSize);
        }
    }

    @Override
    public boolean add(E e) {
        assertIsWithinLimit(1);
        return backingStore.add(e);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        assertIsWithinLimit(c.size());
        return backingStore.addAll(c);
    }

    /**
     * {@inheritDoc}
     */
    public Iterator<E> iterator() {
        return backingStore.iterator();
    }

    /**
     * {@inheritDoc}
     */
    public int size() {
        return backingStore.size();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isEmpty() {
        return backingStore.isEmpty();
    }

    /**
     * {@inheritDoc}
     */
    public boolean contains(Object o) {
        return backingStore.contains(o);
    }

    /**
     * {@inheritDoc}
     */
    public Object[] toArray() {
        return backingStore.toArray();
    }

    /**
     * {@inheritDoc}
     */
    public <T> T[] toArray(T[] a) {
        return backingStore.toArray(a);
    }

    /**
     * {@inheritDoc}
     */
    public boolean containsAll(Collection<?> c) {
        return backingStore.containsAll(c);
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BatchCollection that = (BatchCollection) o;


        return backingStore.equals(that.backingStore);
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        return backingStore.hashCode();
    }
}
