package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.l0.datatypes.Category;
import com.pelsavio.grid.acl.l0.datatypes.CategoryList;
import com.pelsavio.grid.acl.l0.datatypes.CategoryView;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.NameList;

import java.util.List;

import javax.annotation.Resource;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.springframework.stereotype.Service;

@Path("/categories")
@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
@Service
public class PublicCategoryRestService implements Level0RestService{

  @Resource
  private PublicCategoryService categoryService;

  /**
   * Get all category view names per locale and targetIdentifier.
   *
   * @param locale The locale of the category view that should be queried
   * @param targetIdentifier The target identifier of the category view that should be queried
   *
   * @return a collection containing view names or null in case of invalid parameters or insufficient permissions.
   */
  @Path("/categoryViewNames/{locale}/{targetIdentifier}")
  @GET
  public NameList getCategoryViewNames(@PathParam("locale") String locale,
                                       @PathParam("targetIdentifier") String targetIdentifier)
    throws AuthenticationException {

    final List<String> viewNames = this.categoryService.getCategoryViewNames(locale, targetIdentifier);
    return viewNames == null ? null : new NameList(viewNames);
  }

  /**
   * Get a category view.
   *
   * @param locale   The locale of the category view that should be queried.
   * @param viewName The name the the category view that should be queried.
   *
   * @return the corresponding category view or null in case of invalid parameters or insufficient permissions.
   */
  @Path("/categoryView/{locale}/{viewName}")
  @GET
  public CategoryView getCategoryView(@PathParam("locale") String locale,
                                      @PathParam("viewName") String viewName) throws AuthenticationException {

    return this.categoryService.getCategoryView(locale, viewName);
  }

  /**
   * Get a specific category.
   *
   * @param locale         Locale the locale of the desired category.
   * @param categoryName   Name of the category to be queried.
   *
   * @return a category object or null in case of invalid parameters or insufficient permissions.
   */
  @Path("/plainCategory/{locale}/{categoryName}")
  @GET
  public Category getPlainCategory(@PathParam("locale") String locale,
                                   @PathParam("categoryName") String categoryName) throws AuthenticationException {

    return this.categoryService.getPlainCategory(locale, categoryName);
  }

  /**
   * Get all existing categories.
   *
   * @param locale Locale the locale of the desired category.
   *
   * @return a category list wrapping the categories returned by the category service.
   */
  @Path("/plainCategories/{locale}")
  @GET
  public CategoryList getPlainCategories(@PathParam("locale") String locale) throws AuthenticationException {

    return new CategoryList(this.categoryService.getPlainCategories(locale));
  }

  /**
   * Get all names of the categories that refer to the file referenced by the given parameter.
   *
   * @param sha1OrMd5Hash Categories referring to the file with this SHA1 or MD5 hash will be returned.
   *
   * @return the collection of category names corresponding to the given fileIdentifier or null in case of invalid parameters or insufficient permissions.
   */
  @Path("/referencingNamesOnFile/{sha1OrMd5}")
  @GET
  public NameList getReferencingCategoryNamesOnFile(@PathParam("sha1OrMd5") String sha1OrMd5Hash)
    throws AuthenticationException {

    return this.categoryService.getReferencingCategoryNamesOnFile(new FileIdentifier(sha1OrMd5Hash));
  }

  /**
   * Get all names of the categories that refer to the package referenced by the given parameter.
   *
   * @param sha1OrMd5Hash Categories referring to the package with this SHA1 or MD5 hash will be returned.
   *
   * @return the collection of category names corresponding to the given fileIdentifier or null in case of invalid parameters or insufficient permissions.
   */
  @Path("/referencingNamesOnPackageById/{sha1OrMd5}")
  @GET
  public NameList getReferencingCategoryNamesOnPackageById(@PathParam("sha1OrMd5") String sha1OrMd5Hash)
    throws AuthenticationException {

    return this.categoryService.getReferencingCategoryNamesOnPackageById(new FileIdentifier(sha1OrMd5Hash));
  }

  /**
   * Get all names of the categories that refer to the package referenced by the given parameter.
   *
   * @param packageName Categories referring to the package with this name will be returned.
   *
   * @return the collection of category names corresponding to the given package name or null in case of invalid parameters or insufficient permissions.
   */
  @Path("/referencingNamesOnPackage/{packageName}")
  @GET
  public NameList getReferencingCategoryNamesOnPackageByName(@PathParam("packageName") String packageName)
    throws AuthenticationException {

    return this.categoryService.getReferencingCategoryNamesOnPackageByName(packageName);
  }
}
