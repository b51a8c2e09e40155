/*
 * Groups one job with its sub-jobs and the sources assigned to it, bound to XML as a job element
 * plus repeated subJob and assignedSource elements. The constructor copies the given lists into
 * this object's own lists. The getters return those lists themselves, so callers can change their
 * contents.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import internal.net.sf.tinyjee.util.Assert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
public class JobDetails implements Serializable {
  private static final long serialVersionUID = 4403182260635750472L;

  @XmlElement(name = "assignedSource")
  protected List<Source> assignedSources = new ArrayList<>();
  @XmlElement(required = true) protected Job job;
  @XmlElement(name = "subJob")
  protected List<Job> subJobs = new ArrayList<>();

  public JobDetails() {
  }

  public JobDetails(Job job, List<Job> subJobs, List<Source> assignedSources) {
    // Only job is required; a null list leaves the empty default list in place.
    Assert.assertNotNull("job", job);
    this.job = job;
    if (subJobs != null) {
      // addAll copies the elements, so later changes to the caller's list do not affect this
      // object.
      this.subJobs.addAll(subJobs);
    }
    if (assignedSources != null) {
      this.assignedSources.addAll(assignedSources);
    }
  }

  public List<Source> getAssignedSources() {
    return assignedSources;
  }

  public Job getJob() {
    return job;
  }

  public List<Job> getSubJobs() {
    return subJobs;
  }

  @Override public String toString() {
    return "JobDetails{" +
           "assignedSources=" + assignedSources +
           ", job=" + job +
           ", subJobs=" + subJobs +
           '}';
  }

  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof JobDetails)) {
      return false;
    }

    JobDetails that = (JobDetails) o;
    // The lists are compared element by element in order, so the same sub-jobs in a different
    // order are not equal.
    if (!assignedSources.equals(that.assignedSources)) {
      return false;
    }
    if (job != null ? !job.equals(that.job) : that.job != null) {
      return false;
    }
    if (!subJobs.equals(that.subJobs)) {
      return false;
    }

    return true;
  }

  @Override public int hashCode() {
    int result = assignedSources.hashCode();
    result = 31 * result + (job != null ? job.hashCode() : 0);
    result = 31 * result + subJobs.hashCode();
    return result;
  }
}
