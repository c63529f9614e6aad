/*
 * Part of the stand-in for the app's payments and sign-in server (see PaymentsServer): the private
 * half of its RSA-2048 key pair. The public half ships as the app's asset RsaPublic.pem; the app
 * wraps each request's AES key with it, and PaymentsServer unwraps it with this key.
 */
package standin.server;

final class ServerKey {

    static final String PRIVATE_PEM = ""
            + "-----BEGIN PRIVATE KEY-----\n"
            + "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDL2G+7S/Gu7L61\n"
            + "cJL/Z/jHXwuiBep0MwQ6kY5xq57mnnCNP/5YIrobesUAdcf0j8yr3ZlwsKX3NRMc\n"
            + "M7icFrNGLMXJJSK592YhaI+43tTrfabYGRKsGVQtBsJUu8yjY6vazdqFEYiWpvr2\n"
            + "NLdkNiUS7F/LazlbPs8hml5gXi71I45lmRWBiW18WACxFWYUyx7kvVxfA0nTzJUL\n"
            + "nIl8aoZRAbIUOidC7vbE4MF+jkzkBPpyacZX51IDh57wwof8Mp/qTkNpc0v30s/C\n"
            + "GBaC/hwirBNMJDh/eKfP+X+P2tXAMrg8UFN2ezID1yCUFNPOyxeRJqUxG14D1jmE\n"
            + "nHrgE73dAgMBAAECggEALcNcaicFjijWM7OfPLmhz1iWKvy7AvVFGMT+vqQx20Js\n"
            + "sDlSp4S8VVj9iznl9xCleVwZi4QM7m+655Tw+BHck3+Ps7Wjky5ofk2UHoPgNzIR\n"
            + "V+hhGcPh8u3WiOFUcsX4mfmm+kLScEfyhX2WQmgpcJMiem+LA+IY7ElUsLvUPPIk\n"
            + "3oI/MRCcAxBYXsW0ymweWOpRHed9zQTTE1OH9mf69ALQNPk2qkOM3fvEnjRABiX7\n"
            + "bztir6t9zhseP93+CiFOw/rk6KUTlWpB3AJFr1oCKFHCRKBKCJiClheSMLtoRnvs\n"
            + "nvpDNE9FnjhNb+6aCBZk54x8bjx0B5dm5Tb1lGdkPQKBgQDwDE0tuR4fpaz8P9lL\n"
            + "6KbVO/GWm85AvRG/aAfu5+qp2+aCUbTO20dTLXIojB+bEvInkHPRKkUviiG6ieOI\n"
            + "04ibYWEgjHkWxBDS+lrDB2KWntfcs8Z131vH4LgJ3GovQD1JYABG7QQDJlLPUPNr\n"
            + "FyiisCusl7meddOBqx/nml80twKBgQDZZEGXuNUk9IlyLe6PVsW1J0MQPwv6Rdq5\n"
            + "76z5wcG6zotJyxdwQFzjXn1TDao/169tXqqr0hdQBBLxNUukLKAMsLUp5pCWoZqk\n"
            + "ZzRTwBj7JdZ/8fJtnPQ55bfOibSYekhx0fq34MknW4anqhm8iVgkogoOj++Vwpoe\n"
            + "7mu8bvFWCwKBgCouPzGVodF1z1vT7F8GVqqJif4pCqkdkAzOPvagEgAe//ZOXTMs\n"
            + "HPBkv/aYCMW7IooJPBC5GMctwpeAu1bDtPF4vxR1GqIBeeNY0rIKjixhZRUHEgyM\n"
            + "XxhUSIKTFKWQ6DQIhoPwChBzn4GGe/+JZj6QLlx5nMhXc/8JDuYnnispAoGBAKMw\n"
            + "xKCNqsuEGo2w9014+Q+lOo2+llI5EBnWVwZiMfj2xc8OezjTyCcSroejUXN9iP5U\n"
            + "O1CidMenV0TlGjRTH46HNGgQ4eeBxuG1a62XHeminOQND0zDrv6reJC+BOkVmr5+\n"
            + "v3Q7dSVraqkAYzOJ8rYFQgFugY7tt96SYiPhMJ/DAoGAS5l5HrAouXILhtW8IWHI\n"
            + "TKaccp+ULb+JFrgeNcfjpeY6OKqxw20qy4UuwGoBnrNsF81JuGIkwUYLOtgJ+8gK\n"
            + "OS604e6bvDLrSFPS42ZVebImQODHeLuKV1/06pkAqQR+hAC6NJI2ns0ArvGzAgpu\n"
            + "r8E+2RNQiDDG86obZam2YK0=\n"
            + "-----END PRIVATE KEY-----\n";

    private ServerKey() {
    }
}
