com/sun/management/viperimpl/services/LaunchImpl.class:services/com.sun.management.viperimpl.services.LaunchImpl.jar:service
com/sun/management/viperimpl/services/LaunchImpl_Agent.class:services/com.sun.management.viperimpl.services.LaunchImpl.jar:service
com/sun/management/viperimpl/services/LaunchImpl_Container$1.class:services/com.sun.management.viperimpl.services.LaunchImpl.jar:service
com/sun/management/viperimpl/services/LaunchImpl_Container.class:services/com.sun.management.viperimpl.services.LaunchImpl.jar:service
com/sun/management/viperimpl/services/LaunchImpl_Container_Stub.class:services/com.sun.management.viperimpl.services.LaunchImpl.jar:service
com/sun/management/viperimpl/services/LaunchImpl_IContainer.class:services/com.sun.management.viperimpl.services.LaunchImpl.jar:service
