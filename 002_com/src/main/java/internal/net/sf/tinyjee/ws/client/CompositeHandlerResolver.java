/*
 * Joins the handler chains of two resolvers into one read-only list view, with the left chain's
 * handlers first. Each getHandlerChain call asks both resolvers once and indexes into their lists
 * without copying; a null chain counts as empty.
 */
package internal.net.sf.tinyjee.ws.client;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.handler.PortInfo;

/**
 * Merges handler chains from 2 underlying delegate instances.
 */
public class CompositeHandlerResolver implements HandlerResolver {
	final HandlerResolver left;
	final HandlerResolver right;

	/**
	 * Merges handler chains from 2 underlying delegate instances.
	 */
	public CompositeHandlerResolver(HandlerResolver left, HandlerResolver right) {
		this.left = left;
		this.right = right;
	}

	/**
	 * @return The left side resolver
	 */
	public HandlerResolver getLeft() {
		return this.left;
	}

	/**
	 * @return The right side resolver
	 */
	public HandlerResolver getRight() {
		return this.right;
	}

	@Override
	public List<Handler> getHandlerChain(final PortInfo portInfo) {
	    // Inherited add, set and remove throw UnsupportedOperationException, so callers cannot
	    // change the merged chain through this view.
	    return new AbstractList<Handler>() {
			int rightOffset;
			List<Handler> leftChain = left.getHandlerChain(portInfo);
			List<Handler> rightChain = right.getHandlerChain(portInfo);

			{
				if (this.leftChain == null) {
					this.leftChain = Collections.emptyList();
				}
				if (this.rightChain == null) {
					this.rightChain = Collections.emptyList();
				}
				// Fixed when the view is built. Example: with a left size of 2 and a right size of
				// 3, size is 5, indexes 0–1 read from left, and index 3 reads right.get(1).
				this.rightOffset = this.leftChain.size();
			}

	        @Override
            public Handler get(int index) {
	            return (index < this.rightOffset) ? this.leftChain.get(index) : this.rightChain.get(index - this.rightOffset);
            }

	        @Override
            public int size() {
	            return this.leftChain.size() + this.rightChain.size();
            }
	    };
    }
}
