com/sun/management/viperimpl/services/LogImpl.class:services/com.sun.management.viperimpl.services.LogImpl.jar:service
com/sun/management/viperimpl/services/LogImpl_Agent.class:services/com.sun.management.viperimpl.services.LogImpl.jar:service
com/sun/management/viperimpl/services/LogImpl_Container$1.class:services/com.sun.management.viperimpl.services.LogImpl.jar:service
com/sun/management/viperimpl/services/LogImpl_Container.class:services/com.sun.management.viperimpl.services.LogImpl.jar:service
com/sun/management/viperimpl/services/LogImpl_Container_Stub.class:services/com.sun.management.viperimpl.services.LogImpl.jar:service
com/sun/management/viperimpl/services/LogImpl_IContainer.class:services/com.sun.management.viperimpl.services.LogImpl.jar:service
