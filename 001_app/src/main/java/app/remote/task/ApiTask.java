/*
 * Runs one Retrofit call synchronously and turns its outcome into an NUCommunicationResponse used
 * as the task result. Subclasses supply createCall for the service object held in serviceRef;
 * execute runs it, passes a successful response through toResult and parseResponse, and builds a
 * failed response of the declared responseClass for HTTP errors or IO failures. Because
 * createEmptyResponse instantiates responseClass reflectively, that class needs an accessible
 * no-argument constructor, as StartSessionResponse has.
 */
package app.remote.task;

import app.cart.model.session.SessionConfig;
import app.net.retrofit.RetrofitClient;
import app.storage.TaskType;
import app.task.core.AnalyticsHelper;
import app.task.core.TaskBase;
import app.task.core.TaskResult;

import com.jalrinia.android.exception.NUUncheckedException;
import com.jalrinia.android.infrastructure.rest.retrofit.APIError;
import com.jalrinia.android.tracker.core.rest.model.NUCommunicationResponse;

import java.io.IOException;
import java.lang.reflect.Proxy;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

public abstract class ApiTask extends TaskBase {

    public Object serviceRef;
    public TaskType taskType;
    public SessionConfig config;
    public Class responseClass;

    public ApiTask(@NotNull TaskType taskType, @NotNull SessionConfig config, @NotNull Class respnonseClass, Object serviceRef){
        this.serviceRef = serviceRef;
        this.taskType = taskType;
        this.config = config;
        this.responseClass = respnonseClass;
    }

    @Override
    public TaskType getTaskType() {
        return taskType;
    }

    public NUCommunicationResponse parseResponse(Response response){
        // A successful call may carry no body, for example a 204; then an empty instance of
        // responseClass is used so the caller still gets success and the HTTP code.
        NUCommunicationResponse communicationResponse = (NUCommunicationResponse) response.body();
        communicationResponse = communicationResponse != null ? communicationResponse : createEmptyResponse();
        communicationResponse.setSuccess(true);
        communicationResponse.setHttpCode(response.code());
        return communicationResponse;
    }

    public TaskResult toResult(Response response) {
        return parseResponse(response);
    }

    public abstract Call createCall(Object serviceInstance);

    /**
     * Reflection failures are wrapped unchecked, so a responseClass without an accessible
     * no-argument constructor ends the task with an exception instead of a result.
     */
    public final NUCommunicationResponse createEmptyResponse(){
        try {
            return (NUCommunicationResponse) responseClass.newInstance();
        } catch (InstantiationException e) {
            throw new NUUncheckedException(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            throw new NUUncheckedException(e.getMessage(), e);
        }
    }

    @Override
    public TaskResult execute(){

        TaskResult result;
        try {

            Call call = createCall(serviceRef);

            Response response = call.execute();
            if(response.isSuccessful()){
                result = toResult(response);
            }
            else{
                // Retrofit services are dynamic proxies, so the declared interface is taken from
                // the proxy's first interface; that class selects the Retrofit instance used to
                // parse the error body.
                Class serviceClass = Proxy.isProxyClass(serviceRef.getClass()) ? serviceRef.getClass().getInterfaces()[0] : serviceRef.getClass();
                APIError error = AnalyticsHelper.parseApiError(response, RetrofitClient.getRetrofit(serviceClass));

                NUCommunicationResponse communicationResponse = createEmptyResponse();
                communicationResponse.setSuccess(false);
                communicationResponse.setApiError(error);
                // The HTTP code comes from the parsed error rather than from the raw response.
                communicationResponse.setHttpCode(error.getStatusCode());
                result = communicationResponse;
            }
        } catch (IOException e) {
            // A network failure has no server reply, so it is reported as a 500 carrying the
            // exception message.
            APIError error = new APIError(500, e.getMessage());

            NUCommunicationResponse communicationResponse = createEmptyResponse();
            communicationResponse.setSuccess(false);
            communicationResponse.setApiError(error);
            communicationResponse.setHttpCode(error.getStatusCode());
            result = communicationResponse;
        } catch (Exception e){
            throw new NUUncheckedException(e.getMessage());
        }

        return result;
    }

}
