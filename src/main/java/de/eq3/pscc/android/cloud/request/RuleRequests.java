/*
 * Rule calls are sent with the session's access point id, auth token and REST URL through
 * enqueueRequest. Queries, create and update use a plain ResponseListener, so the cached Container
 * stays as it was and no events fire. Delete, enable and label use a CachedResponseListener. Its
 * edit changes the cached home's rule metadata map, looked up by rule id, and its afterEdit
 * announces only a home change with Origin.SELF. No rule call here fires a group or device event.
 */
package de.eq3.pscc.android.cloud.request;

import com.android.volley.RequestQueue;

import de.eq3.pscc.android.api.dto.rule.CreateSimpleRule;
import de.eq3.pscc.android.api.dto.rule.DeleteSimpleRule;
import de.eq3.pscc.android.api.dto.rule.EnableRule;
import de.eq3.pscc.android.api.dto.rule.GetPossibleRuleItemRequest;
import de.eq3.pscc.android.api.dto.rule.GetPossibleRuleItemResponse;
import de.eq3.pscc.android.api.dto.rule.GetSimpleRule;
import de.eq3.pscc.android.api.dto.rule.GetSimpleRuleResponse;
import de.eq3.pscc.android.api.dto.rule.SetRuleLabel;
import de.eq3.pscc.android.api.dto.rule.UpdateSimpleRule;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.rule.RuleMetaData;
import de.eq3.pscc.android.e.s.b.rule.CreateSimpleRuleRequest;
import de.eq3.pscc.android.e.s.b.rule.DeleteSimpleRuleRequest;
import de.eq3.pscc.android.e.s.b.rule.EnableRuleRequest;
import de.eq3.pscc.android.e.s.b.rule.GetPossibleRuleActionsRequest;
import de.eq3.pscc.android.e.s.b.rule.GetPossibleRuleConditionsRequest;
import de.eq3.pscc.android.e.s.b.rule.GetPossibleRuleTriggerRequest;
import de.eq3.pscc.android.e.s.b.rule.GetSimpleRuleRequest;
import de.eq3.pscc.android.e.s.b.rule.SetRuleLabelRequest;
import de.eq3.pscc.android.e.s.b.rule.UpdateSimpleRuleRequest;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.service.SimpleRuleApi;
import de.eq3.pscc.android.settings.AppSettings;

public class RuleRequests extends SessionRestApi implements SimpleRuleApi {

    public RuleRequests(AppSettings settings, ContainerCache containerCache, RequestQueue requestQueue) {
        super(settings, containerCache, requestQueue);
    }

    /**
     * Trigger, condition and action queries share the same request DTO and response type. They
     * differ only in the call class: GetPossibleRuleTriggerRequest,
     * GetPossibleRuleConditionsRequest and GetPossibleRuleActionsRequest.
     */
    @Override
    public void getPossibleRuleTrigger(GetPossibleRuleItemRequest getPossibleRuleItem, ResponseCallback<GetPossibleRuleItemResponse> cb, ErrorCallback errcb) {
         enqueueRequest(new GetPossibleRuleTriggerRequest(getAccessPointId(), getPossibleRuleItem, new ResponseListener<GetPossibleRuleItemResponse>(cb), getAuthToken(), getRestUrl()), errcb, getPossibleRuleItem);
    }

    @Override
    public void getPossibleRuleConditions(GetPossibleRuleItemRequest getPossibleRuleItem, ResponseCallback<GetPossibleRuleItemResponse> cb, ErrorCallback errcb) {
        enqueueRequest(new GetPossibleRuleConditionsRequest(getAccessPointId(), getPossibleRuleItem, new ResponseListener<GetPossibleRuleItemResponse>(cb), getAuthToken(), getRestUrl()), errcb, getPossibleRuleItem);
    }

    @Override
    public void createSimpleRule(CreateSimpleRule createSimpleRule, ResponseCallback<GetSimpleRuleResponse> cb, ErrorCallback errcb) {
        // The created rule is returned to cb but not added to the cached home's rule map.
        enqueueRequest(new CreateSimpleRuleRequest(getAccessPointId(), createSimpleRule, new ResponseListener<GetSimpleRuleResponse>(cb), getAuthToken(), getRestUrl()), errcb, createSimpleRule);
    }

    @Override
    public void deleteSimpleRule(final DeleteSimpleRule req, ResponseCallback<Void> cb, ErrorCallback errcb) {
        enqueueRequest(new DeleteSimpleRuleRequest(getAccessPointId(), req, new CachedResponseListener<Void>(cb) {
            @Override
            public void edit(Container container) {
                // Removing an id that is not in the map leaves the map unchanged, and the home
                // event still fires.
                container.getHome().getRuleMetaDatas().remove(req.getRuleId());
            }

            @Override
            public void afterEdit(EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        }, getAuthToken(), getRestUrl()), errcb, req);
    }

    @Override
    public void getPossibleRuleActions(GetPossibleRuleItemRequest getPossibleRuleItem, ResponseCallback<GetPossibleRuleItemResponse> cb, ErrorCallback errcb) {
        enqueueRequest(new GetPossibleRuleActionsRequest(getAccessPointId(), getPossibleRuleItem, new ResponseListener<GetPossibleRuleItemResponse>(cb), getAuthToken(), getRestUrl()), errcb, getPossibleRuleItem);
    }

    @Override
    public void updateSimpleRule(UpdateSimpleRule updateSimpleRule, ResponseCallback<Void> cb, ErrorCallback errCb) {
        // The cached rule metadata is not updated here, even though the rule on the server
        // changes.
        enqueueRequest(new UpdateSimpleRuleRequest(getAccessPointId(), updateSimpleRule, new ResponseListener<Void>(cb), getAuthToken(), getRestUrl()), errCb, updateSimpleRule);
    }

    @Override
    public void enableRule(final EnableRule req, ResponseCallback<Void> cb, ErrorCallback errcb) {
        enqueueRequest(new EnableRuleRequest(getAccessPointId(), req, new CachedResponseListener<Void>(cb) {
            @Override
            public void edit(Container container) {
                // A rule missing from the cache makes get return null and setActive throw. The
                // catch swallows that and any other exception, so edit always returns normally.
                try {
                    RuleMetaData ruleMetaData = container.getHome().getRuleMetaDatas().get(req.getRuleId());
                    // isEnabled from the request becomes the cached rule's active flag.
                    ruleMetaData.setActive(req.isEnabled());
                } catch (Exception ignore) {}
            }

            @Override
            public void afterEdit(EventDispatcher eventDispatcher) {
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        }, getAuthToken(), getRestUrl()), errcb, req);
    }

    @Override
    public void getSimpleRule(GetSimpleRule req, ResponseCallback<GetSimpleRuleResponse> cb, ErrorCallback errcb) {
        // This is a plain read. The GetSimpleRuleResponse goes to cb unchanged, and the cache is
        // not touched.
        enqueueRequest(new GetSimpleRuleRequest(getAccessPointId(), req, new ResponseListener<GetSimpleRuleResponse>(cb), getAuthToken(), getRestUrl()), errcb, req);
    }

    @Override
    public void setRuleLabel(final SetRuleLabel req, ResponseCallback<Void> cb, ErrorCallback errcb) {
        enqueueRequest(new SetRuleLabelRequest(getAccessPointId(), req, new CachedResponseListener<Void>(cb) {
            @Override
            public void edit(Container container) {
                // A rule missing from the cache is skipped so the home event still fires.
                RuleMetaData ruleMetaData = container.getHome().getRuleMetaDatas().get(req.getRuleId());
                if (ruleMetaData != null) {
                    ruleMetaData.setLabel(req.getLabel());
                }
            }

            @Override
            public void afterEdit(EventDispatcher eventDispatcher) {
                // Only the home is announced, because rule metadata lives on the home and not on a
                // group.
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        }, getAuthToken(), getRestUrl()), errcb, req);
    }
}
