com/sun/management/viperimpl/services/AuthorizationImpl.class:services/com.sun.management.viperimpl.services.AuthorizationImpl.jar:service
com/sun/management/viperimpl/services/AuthorizationImpl_Agent.class:services/com.sun.management.viperimpl.services.AuthorizationImpl.jar:service
com/sun/management/viperimpl/services/AuthorizationImpl_Container$1.class:services/com.sun.management.viperimpl.services.AuthorizationImpl.jar:service
com/sun/management/viperimpl/services/AuthorizationImpl_Container.class:services/com.sun.management.viperimpl.services.AuthorizationImpl.jar:service
com/sun/management/viperimpl/services/AuthorizationImpl_Container_Stub.class:services/com.sun.management.viperimpl.services.AuthorizationImpl.jar:service
com/sun/management/viperimpl/services/AuthorizationImpl_IContainer.class:services/com.sun.management.viperimpl.services.AuthorizationImpl.jar:service
