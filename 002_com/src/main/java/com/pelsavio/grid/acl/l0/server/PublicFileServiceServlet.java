/*
 * Serves file hash and tag queries as a web service, forwarding each call to the FileProvider from
 * fileProviderSelector, plus one category-view lookup for the pure-white check. Single-file
 * methods wrap the identifier in a one-element batch, call the batch method and unwrap the first
 * result, so both forms share one path. Known good means tagged with the clean tag; pure white
 * adds negated high-risk sub-category expressions to that tag list. Tag checks all go through the
 * provider's isFilesTaggedWith, whose Booleans are either null-replaced with false or wrapped into
 * IsTrueResult. refreshSelectors must set both selectors before any call.
 */
package com.pelsavio.grid.acl.l0.server;

import com.pelsavio.grid.acl.PublicRequestContext;
import com.pelsavio.grid.acl.RequiredRoles;
import com.pelsavio.grid.acl.WellKnownTags;
import com.pelsavio.grid.acl.ds.CategoryViewRepository;
import com.pelsavio.grid.acl.ds.DSUtil;
import com.pelsavio.grid.acl.ds.FileProvider;
import com.pelsavio.grid.acl.ds.RepositorySelector;
import com.pelsavio.grid.acl.ds.RepositorySelectorsRepository;
import com.pelsavio.grid.acl.ds.SelectorAware;
import com.pelsavio.grid.acl.ds.TagQueryExpression;
import com.pelsavio.grid.acl.ds.TagQueryExpressionBuilder;
import com.pelsavio.grid.acl.l0.AuthenticationException;
import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.PublicFileService;
import com.pelsavio.grid.acl.l0.datatypes.Category;
import com.pelsavio.grid.acl.l0.datatypes.CategoryView;
import com.pelsavio.grid.acl.l0.datatypes.FileDetails;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentiferListPage;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.FileInformation;
import com.pelsavio.grid.acl.l0.datatypes.IsTrueResult;
import com.pelsavio.grid.acl.l0.datatypes.Range;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;

import org.springframework.stereotype.Service;

@PublicRequestContext
@WebServlet("/ws/level-0/files")
@WebService(targetNamespace = "http://grid.pelsavio.com/services/level-0",serviceName = "PublicFileService",endpointInterface = "com.pelsavio.grid.acl.l0.PublicFileService")
@Service("level0_PublicFileServiceImplementation")
public class PublicFileServiceServlet implements PublicFileService,SelectorAware{
	/**
	 * One-element tag array holding the clean well-known tag's name, shared by every call.
	 */
	private static final String[] CLEAN_TAG={WellKnownTags.clean.name()};
	protected RepositorySelector<FileProvider> fileProviderSelector;
	protected RepositorySelector<CategoryViewRepository> categoryViewRepositorySelector;
	@Override
	public void refreshSelectors(RepositorySelectorsRepository selectorsRepository) {
		this.fileProviderSelector=selectorsRepository.getSelector(FileProvider.class);
		this.categoryViewRepositorySelector=selectorsRepository.getSelector(CategoryViewRepository.class);
	}
	@Override @RequiredRoles("run.hash.queries") @PublicRequestContext("hash-query") public boolean isFileKnown(FileIdentifier file) throws AuthenticationException {
		// Unwraps the single Boolean from the one-element batch result.
		return isFilesKnown(BatchCollection.of(file)).iterator().next().booleanValue();
	}
	@Override @RequiredRoles("run.hash.queries") @PublicRequestContext("hash-query") public IsTrueResult isFileKnownGood(FileIdentifier file) throws AuthenticationException {
		return isFileTaggedWithAll(file, CLEAN_TAG);
	}
	@Override @RequiredRoles("run.hash.queries") @PublicRequestContext("hash-query") public Collection<IsTrueResult> isFilesKnownGood(BatchCollection<FileIdentifier> files) throws AuthenticationException {
		return isFilesTaggedWithAll(files, CLEAN_TAG);
	}
	@Override @RequiredRoles("run.hash.queries") @PublicRequestContext("hash-query") public Collection<Boolean> isFilesKnown(BatchCollection<FileIdentifier> files) throws AuthenticationException {
		return fileProviderSelector.getRepository().isFilesKnown(files);
	}
	@Override @PublicRequestContext("hash-query") @RequiredRoles("run.hash.queries") public Boolean isFileTaggedWith(FileIdentifier file,String[] tags) throws AuthenticationException {
		// Uses a singleton set and returns the provider's value as is, without the replaceNulls
		// step of the batch form.
		return fileProviderSelector.getRepository().isFilesTaggedWith(Collections.singleton(file), tags).iterator().next();
	}
	@Override @PublicRequestContext("hash-query") @RequiredRoles("run.hash.queries") public Collection<Boolean> isFilesTaggedWith(BatchCollection<FileIdentifier> files,String[] tags) throws AuthenticationException {
		// Any null entry from the provider becomes false, so callers see only true or false per
		// file.
		return DSUtil.replaceNulls(fileProviderSelector.getRepository().isFilesTaggedWith(files, tags),Boolean.FALSE);
	}
	@Override @PublicRequestContext("hash-query") @RequiredRoles("run.hash.queries") public IsTrueResult isFileTaggedWithAll(FileIdentifier file,String[] tags) throws AuthenticationException {
		return isFilesTaggedWithAll(BatchCollection.of(file),tags).iterator().next();
	}
	@Override @PublicRequestContext("hash-query") @RequiredRoles("run.hash.queries") public Collection<IsTrueResult> isFilesTaggedWithAll(BatchCollection<FileIdentifier> files,String[] tags) throws AuthenticationException {
		// Uses the same provider call as isFilesTaggedWith; only the wrapping into IsTrueResult
		// differs.
		return IsTrueResult.fromBooleans(fileProviderSelector.getRepository().isFilesTaggedWith(files, tags));
	}
	@RequiredRoles("run.tag.matching.queries") @PublicRequestContext("tag-matching-query") @Override public FileIdentiferListPage getFilesTaggedWith(String[] tags,int pageNumber) throws AuthenticationException {
		// Null tags give a null page; an empty array reaches create with an empty list.
		if(tags==null) return null;
		List<TagQueryExpression> expressions=new ArrayList<TagQueryExpression>(tags.length);
		for (String tag : tags) {
			// Each tag becomes its own expression, then the list is combined into one by create.
			expressions.add(TagQueryExpression.create(tag));
		}
		return fileProviderSelector.getRepository().getMatchingFiles(TagQueryExpression.create(expressions), null, pageNumber);
	}
	@RequiredRoles("run.tag.matching.queries") @PublicRequestContext("tag-matching-query") @Override public FileIdentiferListPage getMatchingFiles(String tagExpression,String tagExpressionVersion,int pageNumber) throws AuthenticationException {
		return getMatchingFilesInRange(tagExpression, tagExpressionVersion, null, pageNumber);
	}
	@RequiredRoles("run.tag.matching.queries") @PublicRequestContext("tag-matching-query") @Override public FileIdentiferListPage getMatchingFilesInRange(String tagExpression, String tagExpressionVersion,Range range,int pageNumber) throws AuthenticationException {
		// The version string picks the builder, which then parses the expression text.
		TagQueryExpressionBuilder builder=TagQueryExpressionBuilder.getBuilder(tagExpressionVersion);
		TagQueryExpression expression=builder.parse(tagExpression);
		return fileProviderSelector.getRepository().getMatchingFiles(expression,range,pageNumber);
	}
	@Override @RequiredRoles("run.hash.queries") public FileInformation getFileInformation(FileIdentifier file) throws AuthenticationException {
		return getFileInformationList(BatchCollection.of(file)).iterator().next();
	}
	@Override @RequiredRoles("run.hash.queries") public Collection<FileInformation> getFileInformationList(BatchCollection<FileIdentifier> files) throws AuthenticationException {
		return fileProviderSelector.getRepository().getFileInformationList(files);
	}
	/**
	 * Details need the access.details role in addition to hash-query access.
	 */
	@Override @RequiredRoles({"access.details","run.hash.queries"}) public FileDetails getFileDetails(FileIdentifier file) throws AuthenticationException {
		return getFileDetailsList(BatchCollection.of(file)).iterator().next();
	}
	@RequiredRoles({"access.details","run.hash.queries"}) @Override public Collection<FileDetails> getFileDetailsList(BatchCollection<FileIdentifier> files) throws AuthenticationException {
		return fileProviderSelector.getRepository().getFileDetailsList(files);
	}
	@Override @RequiredRoles("run.hash.queries") @PublicRequestContext("hash-query") public IsTrueResult isFilePureWhite(FileIdentifier file) throws AuthenticationException{
		return isFilesPureWhite(BatchCollection.of(file)).iterator().next();
	}
	@Override @RequiredRoles("run.hash.queries") @PublicRequestContext("hash-query") public Collection<IsTrueResult> isFilesPureWhite(BatchCollection<FileIdentifier> files) throws AuthenticationException{
		// Always reads the view named default with a fixed locale, whatever the caller's language.
		CategoryView categoryView=categoryViewRepositorySelector.getRepository().getCategoryView(new Locale("en_US"),"default");
		// Clean files that carry none of the high-risk sub-category tags
		List<String> tags=new ArrayList<String>();
		// Only top-level children are searched, and only the first one named
		// high-risk-applications is used.
		for (Category category : categoryView.getChildCategories()) {
			if(category.getName().equals("high-risk-applications")) {
				for (Category subCategory : category.getChildCategories()) {
					// Each sub-category expression gets a minus prefix, e.g. expressions p2p and
					// toolbar give tags -p2p, -toolbar, then clean.
					tags.add("-"+subCategory.getTagQueryExpression());
				}
				break;
			}
		}
		// The clean tag is appended last; with no high-risk category found this is the same check
		// as isFilesKnownGood.
		tags.addAll(Arrays.asList(CLEAN_TAG));
		return isFilesTaggedWithAll(files, tags.toArray(new String[tags.size()]));
	}
}
