/*
 * Describes a processing job: its id, optional parent job, state, stages passed, timestamps and
 * metadata, bound to XML. setState guards the lifecycle so that once a job reaches FINISHED,
 * FAILED or ABORTED its state cannot change, and entering such a state stamps the finished time.
 * setStagesPassed only moves forward, and setMetadata passes the metadata through the shared
 * string cache. Jobs are ordered by jobId alone, while equals and hashCode use every field.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import com.pelsavio.grid.acl.StringCaches;
import com.pelsavio.grid.acl.metadata.Metadata;

import internal.net.sf.tinyjee.util.Assert;

import java.io.Serializable;
import java.util.Date;
import java.util.EnumSet;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
public class Job implements Serializable, MetadataOwner, Comparable<Job> {
  private static final long serialVersionUID = 8792632988926686188L;

  @XmlEnum
  public enum State {PREPARED, RUNNING, WAITING, FINISHED, FAILED, ABORTED}

  /**
   * These are the states after which setState refuses any different state.
   */
  public static final EnumSet<State> FINAL_STATES = EnumSet.of(State.FINISHED, State.ABORTED, State.FAILED);

  /**
   * A default-constructed job starts as PREPARED with no id and no created date; only the full
   * constructor checks that those are present.
   */
  @XmlAttribute(required = true) protected State state = State.PREPARED;
  @XmlAttribute protected int stagesPassed;

  @XmlAttribute protected UUID parentJobId;
  @XmlAttribute protected UUID jobId;

  @XmlElement(required = true) protected Date created;
  @XmlElement protected Date lastUpdated;
  @XmlElement protected Date finished;

  @XmlElement(namespace = "http://grid.pelsavio.com/metadata/1.0") protected Metadata metadata;

  public Job() {
  }

  public Job(UUID jobId, UUID parentJobId, State state, int stagesPassed, Date created, Date lastUpdated, Date finished,
             Metadata metadata) {
    // The id, state and creation time must not be null; the parent, lastUpdated, finished and
    // metadata may be null.
    Assert.assertNotNull("jobId", jobId);
    Assert.assertNotNull("state", state);
    Assert.assertNotNull("created", created);

    this.jobId = jobId;
    this.parentJobId = parentJobId;
    this.state = state;
    this.stagesPassed = stagesPassed;
    this.created = created;
    this.lastUpdated = lastUpdated;
    this.finished = finished;
    this.metadata = metadata;
  }

  public State getState() {
    return state;
  }

  public void setState(State state) {
    // Once the state is final, only the same state is accepted, and it changes nothing, not even
    // the finished time; for example, FINISHED to FINISHED does nothing, while FINISHED to RUNNING
    // throws.
    if (FINAL_STATES.contains(this.state)) {
      if (this.state != state) {
        throw new IllegalArgumentException(
            "The state '" + this.state + "' is final and cannot be changed to '" + state + "'");
      }
    } else {
      this.state = state;

      // finished is set only on the step from a non-final state to a final one, and it takes the
      // current time.
      if (FINAL_STATES.contains(this.state)) {
        this.finished = new Date();
      }
    }
  }

  public int getStagesPassed() {
    return stagesPassed;
  }

  public void setStagesPassed(int stagesPassed) {
    // Smaller or equal values are ignored, so the count never drops: at 3, a call with 2 keeps 3,
    // and a call with 5 stores 5.
    if (stagesPassed > this.stagesPassed) {
      this.stagesPassed = stagesPassed;
    }
  }

  public UUID getParentJobId() {
    return parentJobId;
  }

  public UUID getJobId() {
    return jobId;
  }

  public Date getCreated() {
    return created;
  }

  public Date getLastUpdated() {
    return lastUpdated;
  }

  public void setLastUpdated(Date lastUpdated) {
    this.lastUpdated = lastUpdated;
  }

  public Date getFinished() {
    return finished;
  }

  @Override public Metadata getMetadata() {
    return metadata;
  }

  @Override public void setMetadata(Metadata metadata) {
    this.metadata = metadata;
    // After the metadata is stored, it is passed to the metadata string cache so its strings can
    // be replaced by shared instances.
    StringCaches.getInstance().getMetadataStringCache().shareStrings(metadata);
  }

  @Override public String toString() {
    return "Job{" +
           "jobId=" + jobId +
           ", parentJobId=" + parentJobId +
           ", state=" + state +
           ", stagesPassed=" + stagesPassed +
           ", parentJobId=" + parentJobId +
           ", created=" + created +
           ", lastUpdated=" + lastUpdated +
           ", finished=" + finished +
           ", metadata=" + metadata +
           '}';
  }

  @Override public int compareTo(Job o) {
    // Ordering uses jobId alone; state, timestamps and the other fields do not affect it.
    return jobId.compareTo(o.jobId);
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Job)) return false;

    Job job = (Job) o;

    if (jobId != null ? !jobId.equals(job.jobId) : job.jobId != null) return false;
    if (stagesPassed != job.stagesPassed) return false;
    if (created != null ? !created.equals(job.created) : job.created != null) return false;
    if (finished != null ? !finished.equals(job.finished) : job.finished != null) return false;
    if (lastUpdated != null ? !lastUpdated.equals(job.lastUpdated) : job.lastUpdated != null) return false;
    if (metadata != null ? !metadata.equals(job.metadata) : job.metadata != null) return false;
    if (parentJobId != null ? !parentJobId.equals(job.parentJobId) : job.parentJobId != null) return false;
    if (state != job.state) return false;

    return true;
  }

  @Override public int hashCode() {
    int result = state.hashCode();
    result = 31 * result + stagesPassed;
    result = 31 * result + (jobId != null ? jobId.hashCode() : 0);
    result = 31 * result + (parentJobId != null ? parentJobId.hashCode() : 0);
    result = 31 * result + (created != null ? created.hashCode() : 0);
    result = 31 * result + (lastUpdated != null ? lastUpdated.hashCode() : 0);
    result = 31 * result + (finished != null ? finished.hashCode() : 0);
    result = 31 * result + (metadata != null ? metadata.hashCode() : 0);
    return result;
  }
}
