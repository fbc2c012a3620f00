/**
 * Declares the Lambda runtime module. It opens two packages to reflection, exports four, and
 * registers OdoAwsLambdaModule as a provider of the container Module service so that service
 * lookup can find it.
 */
module odo.aws.lambda.runtime {
    requires transitive lombok;
    requires odo.core;
    requires odo.container;
    requires odo.service;
    requires transitive aws.lambda.java.core;
    requires jakarta.inject;

    opens org.selvarel.awslambda.util;
    opens org.selvarel.awslambda;

    exports org.selvarel.awslambda;
    exports org.selvarel.awslambda.util;
    exports org.selvarel.awslambda.runtime;
    exports org.selvarel.awslambda.web;

    provides org.selvarel.container.Module with org.selvarel.awslambda.OdoAwsLambdaModule;
}
